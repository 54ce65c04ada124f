/*
 * Pairs a profile name with a boolean flag, both stored as given.
 */
package com.symbol.emdk.emdkservice;

class ProfileInfo {
    String profileName;
    boolean bounded;

    ProfileInfo(String profileName, boolean bounded){
        this.profileName = profileName;
        this.bounded = bounded;
    }
}
