// Declaration only, so that the AIDL interfaces here can name Android's ComponentName.
package android.content;
parcelable ComponentName;
