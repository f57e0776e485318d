package com.telmero.android.ddl.minipos;

import com.telmero.android.ddl.ICardReaderBean;
import com.telmero.android.ddl.impl.CardReaderBean;

/**
 * MiniPosBean is an extension class of {@link CardReaderBean}, it stores
 * some extra state variables which are only interesting for MiniPos card reader.
 */
public class MiniPosBean extends CardReaderBean {

    public boolean isConnected = false;
    public boolean customerMatched = false;
    public boolean reset = true;

    @Override
    public void resetBean(){
        // The base reset runs first, so the MiniPos defaults below replace its values: MegOnly
        // capability, swiped entry and "1" for both key identifiers.
        super.resetBean();

        setmReaderCapability(ICardReaderBean.READ_CAPABILITY.MegOnly);
        setEntryType(ICardReaderBean.ENTRY_TYPE.Swiped);
        setDukptKeySerialNumCard("1");
        setKsnOrKeyIndPIN("1");

    }

    @Override
    protected int getTotalDisplaybleDigits() {
        return 9;
    }

}
