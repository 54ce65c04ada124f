package com.symbol.emdk.emdkservice;

parcelable SvcProfileResult;
