// Stand-in for PermissionsDispatcher (permissions.dispatcher.PermissionRequest): a pending permission
// request that the rationale UI goes on with or cancels.
package permissions.dispatcher;

public interface PermissionRequest {
    void proceed();

    void cancel();
}
