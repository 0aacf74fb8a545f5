package com.dalveren.plugins.chat.voucher.data

/** Body of a voucher call (VoucherApi); the app reads no field of it. */
class GetVoucherResponse
