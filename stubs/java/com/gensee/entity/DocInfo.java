// Stand-in for the Gensee live/VOD SDK (com.gensee.entity.DocInfo), which no registry serves:
// a document shown in a recording. The stand-in service never produces one, so it carries no data.
package com.gensee.entity;

/**
 * Gensee entity: a document shown in a recording.
 */
public class DocInfo {
}
