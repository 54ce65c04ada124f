package com.symbol.emdk.emdkservice.cradle;

parcelable SvcCradleLedFlashInfo;
