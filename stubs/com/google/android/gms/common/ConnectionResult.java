// Stand-in for com.google.android.gms.common.ConnectionResult (Google Play services).
package com.google.android.gms.common;

public final class ConnectionResult {
}
