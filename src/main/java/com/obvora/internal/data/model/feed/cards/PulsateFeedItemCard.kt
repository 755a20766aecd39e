/*
 * Maps a feed card with front and back parts to its network DTO and picks call-to-action
 * attributes out of those parts. asDTOModel builds the DTO from the card's own fields and
 * converted part lists, then copies the shared base fields onto it. backCallToActionAttrs collects
 * every matching attribute from back parts, while frontCallToActionAttrs returns at most one.
 */
package com.obvora.internal.data.model.feed.cards

import com.obvora.internal.data.model.feed.cards.parts.PulsateCardFrontBack
import com.obvora.internal.data.model.feed.cards.parts.attrs.PulsateCardCallToActionAttrs
import com.obvora.internal.data.network.dto.response.feed.card.PulsateFeedItemDTOCard
import com.obvora.internal.data.network.dto.response.feed.card.part.PulsateCardFrontBackDTO

data class PulsateFeedItemCard(
    override var guid: String,
    override val inboxItemGuid: String,
    override val type: String,
    override var lastInteractionAt: Long,
    override val expiryAt: Long,
    override var userMessagesUnread: Int,
    val isBothReplied: Boolean,
    var isCampaignUnread: Boolean,
    val lastSender: String,
    val campaignGuid: String,
    val allowReply: Boolean,
    val front: MutableList<PulsateCardFrontBack>,
    val back: MutableList<PulsateCardFrontBack>
) :
    PulsateFeedItem(guid, inboxItemGuid, type, lastInteractionAt, expiryAt, userMessagesUnread) {

    /**
     * The base fields are not passed to the DTO constructor, so they are set inside also after
     * construction, and that same instance is returned.
     */
    override fun asDTOModel(): PulsateFeedItemDTOCard {
        return PulsateFeedItemDTOCard(
            isBothReplied,
            isCampaignUnread,
            lastSender,
            campaignGuid,
            allowReply,
            front.asDTOModel(),
            back.asDTOModel()
        ).also {
            it.guid = guid
            it.inboxItemGuid = inboxItemGuid
            it.type = type
            it.lastInteractionAt = lastInteractionAt
            it.expiryAt = expiryAt
            it.userMessagesUnread = userMessagesUnread
        }
    }

    /**
     * Converts each part through its own asDTOModel and keeps list order; an empty list yields an
     * empty list.
     */
    private fun MutableList<PulsateCardFrontBack>.asDTOModel(): List<PulsateCardFrontBackDTO> {
        return this.map {
            it.asDTOModel()
        }
    }

    /**
     * Recomputed on every read. Only back parts whose type is exactly "call_to_action" are
     * scanned, and all of their attributes of that class are kept in part order. For example, two
     * such parts holding one and two matching attributes give a list of three.
     */
    val backCallToActionAttrs: List<PulsateCardCallToActionAttrs> get() {
        val attrs = mutableListOf<PulsateCardCallToActionAttrs>()

        back.forEach { frontBack ->
            if (frontBack.type == "call_to_action") {
                frontBack.attrs.forEach { attr ->
                    if (attr is PulsateCardCallToActionAttrs) {
                        attrs.add(attr)
                    }
                }
            }
        }

        return attrs
    }

    /**
     * Checks only the first attribute of each front part and returns the first match in front
     * order, or null when none matches. A front part with an empty attrs list is skipped.
     */
    val frontCallToActionAttrs: PulsateCardCallToActionAttrs? get() {
        front.forEach { frontBack ->
            val attrs = frontBack.attrs.firstOrNull()

            if (attrs is PulsateCardCallToActionAttrs)
                return attrs
        }

        return null
    }
}
