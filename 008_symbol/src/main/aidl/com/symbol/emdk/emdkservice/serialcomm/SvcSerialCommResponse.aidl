package com.symbol.emdk.emdkservice.serialcomm;

parcelable SvcSerialCommResponse;
