// Stand-in for the analytics SDK's request-signing type.
package com.ut.mini.core.sign;

public interface IUTRequestAuthentication {
}
