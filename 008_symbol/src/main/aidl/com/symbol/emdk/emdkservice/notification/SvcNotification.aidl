package com.symbol.emdk.emdkservice.notification;

parcelable SvcNotification;
