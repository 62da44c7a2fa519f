// Shared by the account pages: field values, and the results the SDK hands back through
// ogsdkResult(action, result); close hands the last result to the game.
var last = "";
function v(id) { return document.getElementById(id).value; }
function ogsdkResult(action, result) {
  last = result;
  document.getElementById("out").textContent = action + ": " + result;
}
