// Stand-in for PermissionsDispatcher (permissions.dispatcher.GrantableRequest): a request whose action
// runs once the permission is granted.
package permissions.dispatcher;

public interface GrantableRequest extends PermissionRequest {
    void grant();
}
