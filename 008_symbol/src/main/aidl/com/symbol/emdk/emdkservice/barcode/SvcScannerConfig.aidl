package com.symbol.emdk.emdkservice.barcode;

parcelable SvcScannerConfig;
