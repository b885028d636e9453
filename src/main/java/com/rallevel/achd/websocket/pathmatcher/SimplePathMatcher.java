/*
 * Matches only when the message's destination header equals the pattern exactly, case-sensitive
 * and with no wildcards; a message without that header never matches.
 */
package com.rallevel.achd.websocket.pathmatcher;

import com.rallevel.achd.websocket.stomp.StompMessage;

/**
 * PathMatcher 接口实现
 * 最简单的 完全匹配
 **/
public class SimplePathMatcher implements PathMatcher {

    @Override
    public boolean matches(String pDestinationPattern, StompMessage pStompMessage) {
        String vDestinationSource = pStompMessage.findHeader("destination");
        if (vDestinationSource == null) {
            return false;
        } else {
            return pDestinationPattern.equals(vDestinationSource);
        }
    }

}
