package com.symbol.emdk.emdkservice.simulscan;

/* Declared for imports only: the interface is ISvcSimulScanProcessedDataCallback.java. */ interface ISvcSimulScanProcessedDataCallback {}
