// Stand-in for the analytics SDK's crash listener type.
package com.ut.mini.crashhandler;

public interface IUTCrashCaughtListner {
}
