package com.symbol.emdk.emdkservice.mifareplusl3;

parcelable SvcMifarePlusSL3Data;
