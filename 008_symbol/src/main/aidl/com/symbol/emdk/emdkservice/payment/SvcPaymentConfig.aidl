package com.symbol.emdk.emdkservice.payment;

parcelable SvcPaymentConfig;
