package com.symbol.emdk.emdkservice.payment;

parcelable SvcDeviceInfo;
