// Callback a client hands to registerFeatureReadyStatus; FeatureReadinessNotifier answers through it.
package com.symbol.emdk.emdkservice;

import com.symbol.emdk.emdkservice.SvcResult;

interface ISvcFeatureStatusCallback {
    void onStatus(int featureType, in SvcResult result);
}
