/* Part of the com.ymr.common stand-in (see BaseApplication). A host with its debug and release address. */
package com.ymr.common.net.params;

public interface DomainUrl {
    String getDebugUrl();

    String getReleaseUrl();
}
