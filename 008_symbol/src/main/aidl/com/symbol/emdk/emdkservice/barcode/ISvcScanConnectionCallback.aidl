package com.symbol.emdk.emdkservice.barcode;

/* Declared for imports only: the interface is ISvcScanConnectionCallback.java. */ interface ISvcScanConnectionCallback {}
