// The device's multi-user manager, looked up by MultiUserApi. No job of EncryptMgr calls it, so it has no methods here.
package com.zalvidor.emdk.multiuser;

interface IMultiUserManager {
}
