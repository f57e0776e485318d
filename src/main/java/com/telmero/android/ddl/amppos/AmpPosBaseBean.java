/*
 * Holds transaction data for the AMP POS reader, sets reader-specific reset defaults, and maps the
 * entry mode to the card type text used by the sale request.
 */
package com.telmero.android.ddl.amppos;

import com.telmero.android.ddl.ICardReaderBean;
import com.telmero.android.ddl.amppos.messages.MisCmd;
import com.telmero.android.ddl.impl.CardReaderBean;

public class AmpPosBaseBean extends CardReaderBean
{

	private static final int TOTAL_DISPLAYABLE_NUM = 9;

	@Override
	public void resetBean()
	{
		super.resetBean();
		// After the base reset, the bean starts as a swiped chip-and-mag read, with both the card
		// key serial and the PIN key field set to "1".
		setmReaderCapability(ICardReaderBean.READ_CAPABILITY.ChipAndMeg);
        setEntryType(ICardReaderBean.ENTRY_TYPE.Swiped);
		setDukptKeySerialNumCard("1");
		setKsnOrKeyIndPIN("1");
	}

    @Override
    protected int getTotalDisplaybleDigits()
    {

        return TOTAL_DISPLAYABLE_NUM;
    }

    public String getPosEntryModeStr()
    {

        if (getPosEntryMode() != null)
        {
            switch (getPosEntryMode())
            {
                case ICC:
                {
                    return MisCmd.CardType.CHIP.getValue();
                }
                case MAG:
                {
                    return MisCmd.CardType.MAG.getValue();
                }

                // Any entry mode other than chip or mag gives null, and so does a missing one.
                default:
                    return null;

            }
        }
        else
            return null;
    }
	

}
