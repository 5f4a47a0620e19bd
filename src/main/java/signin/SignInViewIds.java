package signin;

import com.galsanex.poptoon.R;

public final class SignInViewIds {
    public static final int bonusDays = R.id.bonusDays;
    public static final int bonusIcon = R.id.bonusIcon;
    public static final int bonusName = R.id.bonusName;
    public static final int dayIcon = R.id.dayIcon;
    public static final int dayLabel = R.id.dayLabel;
    public static final int dayNumber = R.id.dayNumber;
    public static final int dayRoot = R.id.dayRoot;
    public static final int inviteLabel = R.id.inviteLabel;
    public static final int inviteName = R.id.inviteName;
    public static final int inviteReward = R.id.inviteReward;
    public static final int rvDailyTask = R.id.rvDailyTask;
    public static final int rvExtraBonus = R.id.rvExtraBonus;
    public static final int taskAction = R.id.taskAction;
    public static final int taskActionButton = R.id.taskAction;
    public static final int taskIcon = R.id.taskIcon;
    public static final int taskRewardIcon = R.id.taskRewardIcon;
    public static final int taskRewardName = R.id.taskRewardName;
    public static final int taskTitle = R.id.taskTitle;
    public static final int tvBonus = R.id.tvBonus;
    public static final int tvBonusIcon = R.id.tvBonusIcon;
    public static final int tvDay = R.id.tvDay;
    public static final int tvRule1 = R.id.tvRule1;
    public static final int tvRule2 = R.id.tvRule2;
    public static final int tvRule3 = R.id.tvRule3;
    public static final int tvRule4 = R.id.tvRule4;
    public static final int tvTitle = R.id.tvTitle;
}
