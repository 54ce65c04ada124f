package com.symbol.emdk.emdkservice.cradle;

parcelable SvcCradleLocation;
