/*
 * Stand-in for the bank gateway's item images: 1024 (a paid check's front and back) and 1102 (the
 * deposit slip of a deposit), for the transactions the history marks with checkImageIdentifier and
 * depositSlipIdentifier. A check deposited by phone shows the images the app sent; other items are
 * drawn from the transaction (number, date, amount, description) as PNG, Base64 in the XML.
 */
package server;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Base64;

final class AccountImages {
    private final Gateway gateway;

    AccountImages(Gateway gateway) {
        this.gateway = gateway;
    }

    void register(BankServer server) {
        server.route("GET", "/get/check/image/*/*/*", this::checkImages, Gateway::statusError);
        server.route("GET", "/get/deposit/slip/image/*/*/*/*", this::depositSlip, Gateway::statusError);
    }

    /** The identifier the history gives a paid check, and a deposit's slip. */
    static String checkImageId(Bank.Txn txn) {
        return txn.checkNumber == null ? null : "CI" + txn.id;
    }

    static String depositSlipId(Bank.Txn txn) {
        return "DEPOSIT".equals(txn.kind) && txn.amount.signum() > 0 ? "DS" + txn.id : null;
    }

    /** The account's transaction with the given image identifier. */
    private Bank.Txn item(Call call, String accountId, String identifier, boolean slip) {
        for (Bank.Account account : gateway.accountsOf(call, call.param(1))) {
            for (Bank.Txn txn : account.id.equals(accountId) ? account.transactions : new java.util.ArrayList<Bank.Txn>()) {
                if (identifier != null && identifier.equals(slip ? depositSlipId(txn) : checkImageId(txn))) {
                    return txn;
                }
            }
        }
        throw new BadRequest(404, "IMAGE_NOT_FOUND", "USER_ERROR", "no image " + identifier + " for account " + accountId);
    }

    /** 1024: <CheckImages> with a checkImage for each side (image, imageSide, accountId). */
    void checkImages(Call call) throws IOException {
        Bank.Txn txn = item(call, call.param(2), call.query.get("checkImgIdentifier"), false);
        Xml images = new Xml("CheckImages");
        for (String side : new String[]{"FRONT", "BACK"}) {
            images.add(new Xml("checkImage").set("image", side.equals("FRONT") ? front(txn) : back(txn))
                    .set("imageSide", side).set("accountId", call.param(2)));
        }
        call.xml(images);
    }

    /** 1102: <AssociatedTransactionImage> with both sides and the amount. */
    void depositSlip(Call call) throws IOException {
        Bank.Txn txn = item(call, call.param(2), call.param(3), true);
        call.xml(new Xml("AssociatedTransactionImage").set("image", front(txn)).set("backimage", back(txn))
                .set("imageType", "PNG").set("imageSide", "FRONT").set("accountId", call.param(2))
                .set("amount/amount", Gateway.money(txn.amount.abs())).set("amount/currencyCode", "USD"));
    }

    private static String front(Bank.Txn txn) throws IOException {
        return txn.front != null ? Base64.getEncoder().encodeToString(txn.front)
                : draw(txn.checkNumber != null ? "No. " + txn.checkNumber : "DEPOSIT SLIP", txn.date + "   $" + Gateway.money(txn.amount.abs()), txn.description);
    }

    private static String back(Bank.Txn txn) throws IOException {
        return txn.back != null ? Base64.getEncoder().encodeToString(txn.back)
                : draw("FOR DEPOSIT ONLY", txn.checkNumber != null ? "Paid " + txn.date : "Received " + txn.date, "");
    }

    /** A 600 x 260 picture of the item with three lines of text. */
    private static String draw(String title, String line, String note) throws IOException {
        BufferedImage image = new BufferedImage(600, 260, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(new Color(0xF4F1E6));
        g.fillRect(0, 0, 600, 260);
        g.setColor(Color.DARK_GRAY);
        g.drawRect(8, 8, 583, 243);
        g.drawString(title, 30, 50);
        g.drawString(line, 30, 130);
        g.drawString(note, 30, 210);
        g.dispose();
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        javax.imageio.ImageIO.write(image, "png", png);
        return Base64.getEncoder().encodeToString(png.toByteArray());
    }
}
