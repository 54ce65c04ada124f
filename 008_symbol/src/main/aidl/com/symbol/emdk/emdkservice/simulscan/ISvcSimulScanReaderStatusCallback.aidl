package com.symbol.emdk.emdkservice.simulscan;

/* Declared for imports only: the interface is ISvcSimulScanReaderStatusCallback.java. */ interface ISvcSimulScanReaderStatusCallback {}
