/*
 * Wraps one phone-number validation outcome drawn from three possible statuses.
 */
package com.dalveren.phonenumber

class PhoneNumberResult(val result: ValidationStatus) {
    enum class ValidationStatus {
        VALID,
        INVALID,
        RESPONSE
    }
}
