package com.symbol.emdk.emdkservice.simulscan;

parcelable SvcSimulScanDeviceInfo;
