package com.symbol.emdk.emdkservice.payment;

/* Declared for imports only: the interface is ISvcPaymentDataCallback.java. */ interface ISvcPaymentDataCallback {}
