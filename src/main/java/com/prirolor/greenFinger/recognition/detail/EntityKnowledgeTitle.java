/*
 * Carries no data; its class alone selects the title view type in AdapterResult.
 */
package com.prirolor.greenFinger.recognition.detail;

public class EntityKnowledgeTitle {

    // 相关文章标题
}
