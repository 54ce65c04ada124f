package com.symbol.emdk.emdkservice.mifaresam;

parcelable SvcMifareSamData;
