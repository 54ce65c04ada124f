package com.symbol.emdk.emdkservice.payment;

parcelable SvcReadCardMessage;
