// Stand-in for the Gensee live/VOD SDK (com.gensee.entity.ChatMsg), which no registry serves:
// a chat message of a recording. The stand-in service never produces one, so it carries no data.
package com.gensee.entity;

/**
 * Gensee entity: a chat message of a recording.
 */
public class ChatMsg {
}
