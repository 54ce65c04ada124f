package com.symbol.emdk.emdkservice.passthruapduprocessor;

parcelable SvcPassThruApduData;
