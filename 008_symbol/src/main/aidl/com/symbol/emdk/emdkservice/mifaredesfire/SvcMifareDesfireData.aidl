package com.symbol.emdk.emdkservice.mifaredesfire;

parcelable SvcMifareDesfireData;
