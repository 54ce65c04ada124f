package com.symbol.emdk.emdkservice.notification;

parcelable SvcNotificationDeviceInfo;
