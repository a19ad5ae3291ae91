/* Stand-in for Facebook's Audience Network, which no registry serves: it starts nothing. */
package com.facebook.ads;

public class AdSettings {
    public static void clearTestDevices() {
    }
}
