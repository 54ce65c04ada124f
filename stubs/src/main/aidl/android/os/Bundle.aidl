// Declaration only, so that the AIDL interfaces here can name Android's Bundle.
package android.os;
parcelable Bundle;
