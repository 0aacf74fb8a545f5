package com.dalveren.pluginaccount.network.http

import android.util.Log
import android.util.Patterns
import com.dalveren.pluginaccount.network.http.data.IdentityInfo
import com.dalveren.pluginaccount.network.http.data.IdentityResponse
import com.dalveren.pluginaccount.network.http.data.UserProfile
import com.dalveren.pluginaccount.network.http.data.VerificationStatus
import com.dalveren.plugins.accountfacade.network.request.ChangePasswordRequest

/**
 * Stand-in for the account server's profile API (the server is not rebuilt). It applies the
 * username rule (5 to 30 letters, digits, '.' or '_', not digits only) and keeps the usernames it
 * has given out, so a taken one is refused; a nickname is refused only when it is blank. A new
 * password needs a proof of identity (a verification token, a one-time code or the old password)
 * and must differ from the old one. It has no identity verification service, so a password change
 * never needs one first. An email must be an address and is refused once another change has taken it.
 * It sends no SMS: a one-time code it issues for a phone and seed goes to the device log instead,
 * and a code typed in is accepted when it is one issued for that phone. A LINE access token is
 * taken unless it is blank; so is a social account's token, and the linked platforms are kept.
 * It keeps the user's profile (a new username follows the username rule) and each uploaded image
 * under its own path as its id. It keeps the identity the user gives (an eleven-digit CPF, a
 * birthday) and the CPFs given so far, so another one's CPF is refused; with no identity
 * verification service, the identity stays unchecked (NO_KYC).
 */
class ApiService {
    private val taken = mutableSetOf<String>()
    private val takenEmails = mutableSetOf<String>()
    private val issuedCodes = mutableMapOf<String, String>()
    private val random = java.security.SecureRandom()
    private val linkedPlatforms = mutableSetOf<String>()
    private var profile = UserProfile()
    private var identity = IdentityInfo(null, null, null, null, VerificationStatus.NO_KYC.value)
    private val registeredCpfs = mutableSetOf<String>()

    /** 0 when the username may be used, else the error: 1 against the rule, 2 taken. */
    fun checkUsername(username: String): Int = when {
        username.length !in 5..30 || !username.matches(Regex("[a-zA-Z0-9._]*")) ||
            username.matches(Regex("[0-9]+")) -> 1
        username.lowercase() in taken -> 2
        else -> 0
    }

    /** Gives the username out when it may be used; the answer is checkUsername's. */
    fun changeUsername(username: String): Int {
        val error = checkUsername(username)
        if (error == 0) {
            taken.add(username.lowercase())
        }
        return error
    }

    /** Null when the nickname is accepted, else the server's message. */
    fun exchangeLineToken(accessToken: String): String? = if (accessToken.isBlank()) "The LINE token is empty" else null

    fun updateNickname(nickname: String): String? = if (nickname.isBlank()) "The name cannot be empty" else null

    /** Null when the email is taken as the account's, else the server's message: no address, or one given out already. */
    fun updateEmail(email: String): String? = when {
        !Patterns.EMAIL_ADDRESS.matcher(email).matches() -> "Enter a valid email address"
        takenEmails.add(email.lowercase()) -> null
        else -> "This email is already in use"
    }

    /** The identity verification's and the change's tokens when the change needs a verification, else null. */
    fun checkChangePassword(flowType: Int): Pair<String, String>? = null

    /** Null when the password is changed, else the server's message. */
    fun changePassword(request: ChangePasswordRequest): String? = when {
        request.token.isNullOrEmpty() && request.otp.isNullOrEmpty() && request.oldPassword.isNullOrEmpty() ->
            "Verify your identity first"
        request.newPassword == request.oldPassword -> "The new password must differ from the old one"
        else -> null
    }

    /** Issues a new six-digit code for the phone and seed (null), or the server's message. */
    fun sendOtp(phone: String, seed: String, operationType: Int, channel: Int): String? {
        if (phone.isBlank()) {
            return "Enter a phone number"
        }
        val code = String.format("%06d", random.nextInt(1000000))
        issuedCodes["$phone/$seed"] = code
        Log.i("ApiService", "OTP $code for $phone (operation $operationType, channel $channel)")
        return null
    }

    /** Null when the code is one issued for the phone, else the server's message. */
    fun verifyOtp(phone: String, code: String): String? =
        if (issuedCodes.any { it.key.startsWith("$phone/") && it.value == code }) null else "Incorrect verification code"

    /** Null when the platform's token is taken and the platform linked, else the server's message. */
    fun bindSocialAccount(platform: String, token: String): String? =
        if (token.isBlank()) "The token is empty" else null.also { linkedPlatforms.add(platform) }

    /** Null when the platform is unlinked, else the server's message. */
    fun unbindSocialAccount(platform: String): String? =
        if (linkedPlatforms.remove(platform)) null else "This account is not linked"

    fun linkedSocialAccounts(): Set<String> = linkedPlatforms.toSet()

    fun getProfile(): UserProfile = profile

    /** Null when the profile is kept, else the server's message. */
    fun updateProfile(update: UserProfile): String? {
        if (update.username != profile.username && !update.username.isNullOrEmpty() && changeUsername(update.username) != 0) {
            return "This username cannot be used"
        }
        profile = update
        return null
    }

    /** The uploaded image's id (its path), or null when there is no image. */
    fun uploadImage(path: String): String? = path.takeIf { it.isNotBlank() }

    fun getIdentity(): IdentityResponse = IdentityResponse(identity.status, null, identity.cpf, identity.name, null)

    fun getIdentityInfo(): IdentityInfo = identity

    /** Whether the CPF's digits are another identity's. */
    fun isCpfRegistered(cpf: String): Boolean = cpf in registeredCpfs && cpf != identity.cpf

    /** Null when the identity is kept, else the server's message; a masked name ('*') keeps the one on file. */
    fun updateIdentity(cpf: String, name: String, birthday: String): String? {
        val digits = cpf.filter { it.isDigit() }
        return when {
            digits.length != 11 -> "Enter a valid CPF"
            isCpfRegistered(digits) -> "This CPF is already registered"
            birthday.isBlank() -> "Enter your birthday"
            else -> {
                val kept = name.takeUnless { it.isBlank() || '*' in it } ?: identity.name
                identity = identity.copy(cpf = digits, birthday = birthday, name = kept)
                registeredCpfs.add(digits)
                null
            }
        }
    }
}
