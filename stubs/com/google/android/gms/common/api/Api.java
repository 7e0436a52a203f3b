// Stand-in for com.google.android.gms.common.api.Api (Google Play services): names an API that a
// GoogleApiClient may be built with.
package com.google.android.gms.common.api;

public final class Api<O> {
}
