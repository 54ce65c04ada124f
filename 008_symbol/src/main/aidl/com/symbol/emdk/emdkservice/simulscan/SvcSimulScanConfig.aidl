package com.symbol.emdk.emdkservice.simulscan;

parcelable SvcSimulScanConfig;
