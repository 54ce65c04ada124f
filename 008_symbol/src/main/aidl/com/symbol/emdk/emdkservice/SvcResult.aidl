package com.symbol.emdk.emdkservice;

parcelable SvcResult;
