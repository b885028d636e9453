package com.rallevel.achd.websocket.pathmatcher;

import com.rallevel.achd.websocket.stomp.StompMessage;

import java.util.ArrayList;

/**
 * PathMatcher 接口实现
 * 按 RabbitMQ topic 规则匹配 destination
 **/
public class RabbitPathMatcher implements PathMatcher {

    @Override
    public boolean matches(String pDestinationPattern, StompMessage pStompMessage) {
        /************************************************************************
         * ::: EXPLANATION :::
         * Handling of Exchanges  : Topic (Routing case 如下)
         * - When a queue is bound with "#" (hash) binding key - it will receive all the messages, regardless of the routing key - like in fanout exchange.
         * - When special characters "*" (star) and "#" (hash) are not used in bindings, the topic exchange will behave just like a direct one.
         ************************************************************************/

        String vDestinationSource = pStompMessage.findHeader("destination");
        // A message with no destination header never matches, whatever the pattern.
        if (vDestinationSource == null) {
            return false;
        }

        // Splits on literal dots. Trailing empty segments are dropped, so "a.b." behaves like
        // "a.b".
        String[] vDestinationPatternArray = pDestinationPattern.split("\\.");

        ArrayList<String> vDestinationPatternList = new ArrayList<String>();
        for (String vDestinationPattern : vDestinationPatternArray) {
            switch (vDestinationPattern) {
                case "*":
                    // * (star) can substitute for exactly one word.
                    vDestinationPatternList.add("[^.]+");
                    break;
                case "#":
                    // # (hash) can substitute for zero or more words; "\0" marks it until the dots are joined.
                    vDestinationPatternList.add("\0");
                    break;
                default:
                    // common words
                    vDestinationPatternList.add(vDestinationPattern.replaceAll("\\*", ".*"));
                    break;
            }
        }

        StringBuilder vDestinationFinalExp = new StringBuilder();
        for (String vDestinationItem : vDestinationPatternList) {
            if (vDestinationFinalExp.length() > 0) {
                vDestinationFinalExp.append("\\.");
            }
            vDestinationFinalExp.append(vDestinationItem);
        }
        // The whole destination must match. "q.*.arrive" matches "q.p1.arrive" but not
        // "q.p1.x.arrive".
        // With zero words a hash takes one neighbouring dot along: "q.#" matches "q", "#.q" matches "q".
        String vExp = vDestinationFinalExp.toString().replace("\\.\0", "(\\..*)?").replace("\0\\.", "(.*\\.)?");
        return vDestinationSource.matches(vExp.replace("\0", ".*"));
    }

}
