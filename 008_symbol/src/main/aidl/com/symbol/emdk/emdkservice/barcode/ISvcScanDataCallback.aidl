package com.symbol.emdk.emdkservice.barcode;

/* Declared for imports only: the interface is ISvcScanDataCallback.java. */ interface ISvcScanDataCallback {}
