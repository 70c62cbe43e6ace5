package com.sylavel.handset.utils

import android.content.Context
import com.facebook.drawee.view.SimpleDraweeView
import com.sylavel.api.sports.flags.FlagLookup
import com.sylavel.api.sports.model.Team
import com.sylavel.handset.R

/**
 * Loads flags/logos mapped to a particular team.
 */

object TeamLogoLoader {

    fun loadTeamLogo(context: Context,
                     sportsLogoImageView: SimpleDraweeView?,
                     sportCode: String,
                     team: Team) {
        // apply exposes the team's own code and id to the call.
        team.apply {
            loadLogo(context, sportsLogoImageView, sportCode, code, id)
        }

    }

    fun loadLogo(context: Context,
                 sportsLogoImageView: SimpleDraweeView?,
                 sportCode: String?,
                 teamCode: String?,
                 teamId: Int?) {
        // Missing values show the default flag.
        if ((sportCode == null || teamCode == null || teamId == null) && sportsLogoImageView != null) {
            sportsLogoImageView.setActualImageResource(R.drawable.flag_default)
        }
        // Without a sport no flag or logo can be found, so the default flag stays.
        if (sportCode == null) return

        val flagResId = FlagLookup.getFlagId(sportCode, teamCode)
        // A default flag from the lookup means no bundled flag exists. The logo is then loaded
        // from the endpoint formatted with the sport code and team id, when there is an id.
        if (flagResId == R.drawable.flag_default) {
            if (teamId != null) sportsLogoImageView?.setImageURI(context.getString(R.string.flag_foxsports_endpoint,
                    sportCode,
                    teamId))
        } else {
            sportsLogoImageView?.setActualImageResource(flagResId)
        }
    }
}
