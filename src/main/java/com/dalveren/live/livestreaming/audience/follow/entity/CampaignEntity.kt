package com.dalveren.live.livestreaming.audience.follow.entity

/** The follow campaign (its voucher for following the streamer) as the live server sends it. */
class CampaignEntity
