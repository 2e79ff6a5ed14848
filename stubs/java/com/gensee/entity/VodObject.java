// Stand-in for the Gensee live/VOD SDK (com.gensee.entity.VodObject), which no registry serves:
// the details of a recording. The stand-in service never produces one, so it carries no data.
package com.gensee.entity;

/**
 * Gensee entity: the details of a recording.
 */
public class VodObject {
}
