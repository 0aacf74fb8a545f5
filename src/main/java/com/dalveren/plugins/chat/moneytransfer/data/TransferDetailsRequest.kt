package com.dalveren.plugins.chat.moneytransfer.data

/** Body of the money-transfer details call (TransferDetailsApi); the app reads no field of it. */
class TransferDetailsRequest
