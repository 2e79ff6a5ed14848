// Stand-in for the Gensee live/VOD SDK (com.gensee.entity.QAMsg), which no registry serves:
// a question/answer of a recording. The stand-in service never produces one, so it carries no data.
package com.gensee.entity;

/**
 * Gensee entity: a question/answer of a recording.
 */
public class QAMsg {
}
