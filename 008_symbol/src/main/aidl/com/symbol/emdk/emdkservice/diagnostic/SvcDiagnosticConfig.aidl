package com.symbol.emdk.emdkservice.diagnostic;

parcelable SvcDiagnosticConfig;
