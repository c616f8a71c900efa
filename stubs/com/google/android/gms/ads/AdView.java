// Stand-in for the ad service's AdView: ads are not rebuilt, and nothing here shows one.
package com.google.android.gms.ads;

public class AdView {
}
